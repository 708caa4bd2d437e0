package com.dorderix.cody.model.dataStructure.feed;

/**
 * A hashtag name (without '#'), as suggested while typing a comment.
 */
public class Hashtag {

    public String name;

    public Hashtag() {
    }
}
