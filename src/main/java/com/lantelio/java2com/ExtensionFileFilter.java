/*
 * File chooser filter that always keeps directories, so the user can move through folders, and
 * keeps files whose lowercased name ends with the lowercased extension, so .JAR matches .jar.
 */
package com.lantelio.java2com;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows the directories and the files with the given extension.
 */
class ExtensionFileFilter extends FileFilter
{
    private final String extension;
    private final String description;

    ExtensionFileFilter(String extension, String description)
    {
        // The match is a plain suffix test, so pass the dot as well, e.g. .jar; without it a file
        // named myjar would also pass.
        this.extension = extension.toLowerCase();
        this.description = description;
    }

    public boolean accept(File file)
    {
        return file.isDirectory() || file.getName().toLowerCase().endsWith(extension);
    }

    public String getDescription()
    {
        return description;
    }
}
