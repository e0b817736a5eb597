// Stand-in for the image chooser library (com.kbeanie.imagechooser), which no package registry
// serves: only the members this app calls, written for it.
package com.kbeanie.imagechooser.api;

/**
 * Told the outcome of FileChooserManager.submit, on the manager's worker thread.
 */
public interface FileChooserListener {

    void onFileChosen(ChosenFile file);

    void onError(String reason);
}
