/*
 * Grows one file and a nested file with RandomAccessFile.setLength and checks the size text that
 * getCacheSize gives for the folder at each unit step, with subfolders summed in.
 */
package com.util;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.RandomAccessFile;

/** The cache size text that the settings page shows. */
public class DataCleanManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void sizeTextAtTheUnitBoundaries() throws Exception {
        File dir = folder.newFolder("cache");
        assertEquals("0.0Byte", DataCleanManager.getCacheSize(dir));
        // A path that does not exist also reads as zero.
        assertEquals("0.0Byte", DataCleanManager.getCacheSize(new File(dir, "missing")));

        File file = sized(new File(dir, "a"), 1023);
        assertEquals("1023.0Byte", DataCleanManager.getCacheSize(dir));
        sized(file, 1024);
        assertEquals("1.0KB", DataCleanManager.getCacheSize(dir));
        sized(new File(folder.newFolder("cache", "sub"), "b"), 512);//子目录也计入
        assertEquals("1.5KB", DataCleanManager.getCacheSize(dir));
        // 1048576 - 512 - 1024 = 1047040 bytes, plus the 512-byte file, makes 1047552, exactly
        // 1023 KB.
        sized(file, 1024 * 1024 - 512 - 1024);
        assertEquals("1023.0KB", DataCleanManager.getCacheSize(dir));
        // The total is now 1048576 bytes, one MB.
        sized(file, 1024 * 1024 - 512);
        assertEquals("1.0MB", DataCleanManager.getCacheSize(dir));
        // The total is 1310720 bytes, which is 1.25 MB.
        sized(file, 1024 * 1024 * 5 / 4 - 512);
        assertEquals("1.3MB", DataCleanManager.getCacheSize(dir));//1.25 四舍五入
        sized(file, 1024L * 1024 * 1024 - 512);
        assertEquals("1.0GB", DataCleanManager.getCacheSize(dir));
    }

    private static File sized(File file, long length) throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(length);
        }
        return file;
    }
}
