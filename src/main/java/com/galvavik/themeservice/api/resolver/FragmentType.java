/*
 * Kinds of the parts of a resolved message.
 */
package com.galvavik.themeservice.api.resolver;

public enum FragmentType {
    Text, Image, Url, Animation, Param
}
