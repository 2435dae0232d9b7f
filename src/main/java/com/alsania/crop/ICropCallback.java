/*
 * Callback with one method that receives a File once an operation succeeds.
 */
package com.alsania.crop;

import java.io.File;

public interface ICropCallback {
    public void success(File file);
}
