/*
 * Builds small zip archives in a temporary folder and checks how ZipUtil.upZipFile extracts them.
 * zip writes name and content pairs, with null content making a directory entry, and read returns
 * a file's text as UTF-8. One test checks that files, nested paths and an empty directory land
 * under the target folder. The other checks that an entry resolving outside the folder makes the
 * call return false, while the entries inside are still written.
 */
package com.valretix.commom.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilTest {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Entries as name, content pairs; a null content makes a directory entry. */
    private File zip(String... entries) throws Exception {
        // The name is fixed, so zip can be called once per test; TemporaryFolder.newFile throws if
        // the file already exists.
        File zip = tmp.newFile("a.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // Entries come in pairs, so an odd count reads past the end of the array and throws.
        for (int i = 0; i < entries.length; i += 2) {
            out.putNextEntry(new ZipEntry(entries[i]));
            // A directory entry gets no bytes; its name ends in '/', which marks a directory in
            // zip.
            if (entries[i + 1] != null) {
                out.write(entries[i + 1].getBytes(UTF8));
            }
            out.closeEntry();
        }
        out.close();
        return zip;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), UTF8);
    }

    @Test
    public void filesAndEmptyDirectoryLandInsideTheFolder() throws Exception {
        File out = tmp.newFolder("out");
        // "sub/inner.txt" has no entry of its own for "sub/", so extraction must create the parent
        // folder from the file path.
        File zip = zip("top.txt", "top", "sub/inner.txt", "inner", "empty/", null);

        assertTrue(ZipUtil.upZipFile(zip, out.getPath()));

        assertEquals("top", read(new File(out, "top.txt")));
        assertEquals("inner", read(new File(out, "sub/inner.txt")));
        assertTrue(new File(out, "empty").isDirectory());
        // The directory entry must not become a sibling "outempty" of the folder.
        assertFalse(new File(tmp.getRoot(), "outempty").exists());
    }

    @Test
    public void entryLeavingTheFolderIsRefused() throws Exception {
        File out = tmp.newFolder("out");
        // "../evil.txt" resolves to the temporary root, one level above out.
        File zip = zip("../evil.txt", "evil", "ok.txt", "ok");

        // The refused entry makes the result false, yet "ok.txt" is still expected to be
        // extracted, so one refused entry does not stop the rest.
        assertFalse(ZipUtil.upZipFile(zip, out.getPath()));

        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        assertEquals("ok", read(new File(out, "ok.txt")));
    }
}
