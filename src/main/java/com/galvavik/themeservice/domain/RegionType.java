/*
 * Where a templated room message is shown.
 */
package com.galvavik.themeservice.domain;

public enum RegionType {
    PublicMessage, PrivateMessage, FlyingMessage, FlyingSuperMessage, Animation, ArAnimation, FlipIn
}
