/*
 * Stores objects with Java serialization in files named key under the app files directory; saving
 * overwrites any earlier file with that name.
 */
package com.evderen.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把可序列化的对象按名字存成应用目录下的文件，读不到时返回 null
 */
public final class CacheUtils {

    private CacheUtils() {
    }

    public static Object readObject(Context context, String key) {
        File file = new File(context.getFilesDir(), key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // Missing, corrupt or partly written files and unknown classes all read back as null.
            return null;
        }
    }

    public static boolean saveObject(Context context, Object object, String key) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)))) {
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            // A non-Serializable object also lands here, since NotSerializableException is an
            // IOException, and the file may be left truncated.
            return false;
        }
    }
}
