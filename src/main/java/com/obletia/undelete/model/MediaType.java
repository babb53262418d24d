/*
 * Kinds of media a MessageRecord can refer to.
 */
package com.obletia.undelete.model;

public enum MediaType {
    VIDEO,
    PHOTO,
    AUDIO
}
