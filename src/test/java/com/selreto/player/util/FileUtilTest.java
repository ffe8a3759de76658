/*
 * Checks FileUtil's title-and-cover trailer and its file-name rule. A 4096-byte file of zeros
 * reads back null before writing. The first write returns a 32-character MD5 string, and the JSON
 * read back holds title, cover and the package key. A second write returns null and leaves the
 * length unchanged, so the data is written only once.
 */
package com.selreto.player.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void trailerWrittenOnceReadsBackTitleAndCover() throws Exception {
        File video = folder.newFile("clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        assertNull(FileUtil.readDataToFile(video));

        String md5 = FileUtil.writeDataToFile(video, "Night ride", "Q09WRVI=\n");
        assertEquals(32, md5.length());
        Map<String, String> data = ConvertUtil.JSONStringToMap(FileUtil.readDataToFile(video));
        assertEquals("Night ride", data.get("title"));
        assertEquals("Q09WRVI=\n", data.get("cover"));
        assertEquals("com.selreto.player", data.get("key"));

        long length = video.length();
        assertNull(FileUtil.writeDataToFile(video, "Other", "eA=="));
        assertEquals(length, video.length());
    }

    @Test
    public void fileNameRejectsBlankAndPunctuation() {
        assertTrue(FileUtil.checkFileNameValid("Trip 2018-05_b"));
        assertTrue(FileUtil.checkFileNameValid("旅行"));
        // Blank names, the dot, slash and other ASCII punctuation, and full-width punctuation are
        // all rejected; spaces, hyphens, underscores and CJK letters pass.
        for (String name : new String[]{"", "   ", "a.b", "a/b", "a?b", "a:b", "a*b", "a，b", "a（b）", "a【b】", "a。b", "a？b"}) {
            assertFalse(name, FileUtil.checkFileNameValid(name));
        }
    }
}
