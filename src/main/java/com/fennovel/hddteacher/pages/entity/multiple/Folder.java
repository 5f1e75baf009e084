/*
 * Holds a folder name and a list of Image entries, empty at first.
 */
package com.fennovel.hddteacher.pages.entity.multiple;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of pictures on the device, by its name.
 */
public class Folder {
    public String name;
    public List<Image> images = new ArrayList<>();

    public Folder(String name) {
        this.name = name;
    }
}
