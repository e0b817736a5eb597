// Stand-in for the image chooser library (com.kbeanie.imagechooser), which no package registry
// serves: only the members this app calls, written for it.
package com.kbeanie.imagechooser.api;

/**
 * A picked file, copied to local storage.
 */
public class ChosenFile {

    private final String filePath;

    public ChosenFile(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Absolute path of the local copy.
     */
    public String getFilePath() {
        return filePath;
    }
}
