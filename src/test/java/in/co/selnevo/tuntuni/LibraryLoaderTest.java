/*
 * Checks that LibraryLoader copies the chat library out of the app's APK into its files folder and
 * loads it. It also checks that a second load in the same process does not extract the library
 * again.
 */
package in.co.selnevo.tuntuni;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LibraryLoaderTest {

    @Test
    public void extractsFromTheApkAndLoadsOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An APK-like zip holding, for the ABI the app asks for, a shared object of this machine's CPU.
        File apk = new File(app.getCacheDir(), "app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("lib/" + Build.CPU_ABI + "/libchat.4.so"));
            zip.write(Files.readAllBytes(Paths.get(System.getProperty("java.home"), "lib", "librmi.so")));
        }
        // Pointing sourceDir at the zip makes it the APK that the loader reads.
        app.getApplicationInfo().sourceDir = apk.getPath();
        File extracted = new File(app.getFilesDir(), "lib/libchat.4loc.so");

        LibraryLoader.load(app);
        assertTrue(extracted.isFile());
        assertTrue(extracted.delete());
        // The copy was deleted before this second load, so its absence shows that nothing was
        // extracted again.
        LibraryLoader.load(app);
        assertFalse(extracted.exists());
    }
}
