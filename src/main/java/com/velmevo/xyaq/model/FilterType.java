/*
 * Public-field holder pairing a description with a list of child strings.
 */
package com.velmevo.xyaq.model;

import java.util.List;

public class FilterType {

    public String desc;
    public List<String> child;

}
