package com.pelronix.tkrototherm.classes;

/**
 * One image the server already holds for a job's tagged images, known by its file name.
 */
public class TaggedImagesClass {

    private String FileName;

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        this.FileName = fileName;
    }
}
