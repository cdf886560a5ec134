/*
 * A plain Serializable holder so that a table can travel in an Intent extra, as the editor reads
 * it from "data". path locates the file, and name is what the editor shows as its title.
 */
package com.veltebex.spreadsheet.xls.entity;

import java.io.Serializable;

/**
 * One table of the list: the .xls file's path and its name without ".xls".
 */
public class Main1Model implements Serializable {

    private String path;
    private String name;

    public Main1Model(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() { return this.path; }

    public String getName() { return this.name; }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }
}
