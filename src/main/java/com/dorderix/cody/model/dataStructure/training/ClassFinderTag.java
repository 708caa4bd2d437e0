/*
 * Plain holder of a tag's type, its index and two names, with no behaviour of its own.
 */
package com.dorderix.cody.model.dataStructure.training;

public class ClassFinderTag {

    public int tagTypeIndex;

    public int tagType;

    public String displayName;

    public String slugName;
}
