package com.dorderix.cody.model.dataStructure.feed.mentions;

/**
 * A span of text: start index and length. Mutable, callers shift it in place.
 */
public class Range {

    public int location;
    public int length;

    public Range(int location, int length) {
        this.location = location;
        this.length = length;
    }
}
