package in.co.selnevo.tuntuni;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Loads the native library chat.4 once per process. It tries the normal load first, then a copy
 * extracted earlier into the files dir, then a fresh extraction from the APK, and finally the
 * normal load again.
 */
public class LibraryLoader {

    /**
     * Set only after a load succeeds, so a failed call tries again the next time.
     */
    private static volatile boolean loaded;

    public static synchronized void load(Context context) {
        if (loaded) {
            return;
        }

        try {
            // Determine if arm or x86
            String architecture;
            try {

                // CPU_ABI is matched ignoring case. Any other ABI falls back to armeabi, which
                // selects lib/armeabi/ inside the APK.
                if (Build.CPU_ABI.equalsIgnoreCase("armeabi-v7a")) {
                    architecture = "armeabi-v7a";
                } else if (Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
                    architecture = "armeabi";
                } else if (Build.CPU_ABI.equalsIgnoreCase("x86")) {
                    architecture = "x86";
                } else if (Build.CPU_ABI.equalsIgnoreCase("mips")) {
                    architecture = "mips";
                } else {
                    architecture = "armeabi";
                }
            } catch (Exception e) {
                Log.e("chatbubbles", e.getMessage());
                architecture = "armeabi";
            }

            // If has any clue of x86 in it, call it x86
            String os_arch = System.getProperty("os.arch");

            // An os.arch such as i686 overrides the ABI choice with x86.
            if (os_arch != null && os_arch.contains("686")) {
                architecture = "x86";
            }

            // First try to load libchat.4.so the normal way
            File dir = findLibraryDir(context);
            // loadLibrary("chat.4") looks for libchat.4.so. It is only tried when that file exists
            // in the native dir.
            if (dir != null && new File(dir, "libchat.4.so").exists()) {
                try {
                    System.loadLibrary("chat.4");
                    loaded = true;
                    return;
                } catch (Error e) {
                    Log.e("chatbubbles", e.getMessage());
                }
            }

            // Well, the normal load did not work, build lib locally instead
            File libDir = new File(context.getFilesDir(), "lib");
            libDir.mkdirs();
            // The extracted copy has its own name, distinct from the packaged file.
            File libFile = new File(libDir, "libchat.4loc.so");

            if (libFile.exists()) {
                try {
                    // Return on success
                    System.load(libFile.getAbsolutePath());
                    loaded = true;
                    return;
                } catch (Error e) {
                    // Remove the local lib if we could not load it
                    Log.e("chatbubbles", e.getMessage());
                    // A copy that fails to load is deleted, so the extraction below writes it
                    // again.
                    libFile.delete();
                }
            }

            // The lib did not get extracted, try to do so
            if (extractAndLoad(context, libDir, libFile, architecture)) {
                // True means the extraction finished, even if loading failed. In that case the
                // final loadLibrary attempt is skipped and loaded stays false.
                return;
            }

        } catch (Throwable e) {
            // Whatever happens just try to load the library the normal way, just in case.
            e.printStackTrace();
        }

        // Last resort: try loading the library the normal way
        try {
            // Reached when extraction failed or when any Throwable escaped the steps above.
            System.loadLibrary("chat.4");
            loaded = true;
        } catch (Error e) {
            Log.e("chatbubbles", e.getMessage());
        }
    }

    // Tries to extract from apk and load the lib from there
    private static boolean extractAndLoad(Context context, File libDir, File libFile, String architecture) {

        // Cleanup old libs
        try {
            // Deletes every file in libDir, including libFile. If listFiles returns null, the
            // resulting exception is only logged.
            File[] libs = libDir.listFiles();
            for (File old : libs) {
                old.delete();
            }
        } catch (Exception e) {
            Log.e("chatbubbles", e.getMessage());
        }

        ZipFile zipFile = null;
        InputStream stream = null;
        try {
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            // For architecture x86 this is lib/x86/libchat.4.so.
            ZipEntry entry = zipFile.getEntry("lib/" + architecture + "/libchat.4.so");
            if (entry == null) {
                throw new Exception("Unable to find file ai apk:" + "lib/" + architecture + "/chat.4");
            }
            stream = zipFile.getInputStream(entry);

            OutputStream out = new FileOutputStream(libFile);
            byte[] buf = new byte[4096];
            int len;
            // Copies in 4096-byte chunks until read returns -1. The yield lets other threads run
            // during a long copy.
            while ((len = stream.read(buf)) > 0) {
                Thread.yield();
                out.write(buf, 0, len);
            }
            out.close();

            // Set correct file permissions for the lib
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                libFile.setReadable(true, false);
                libFile.setExecutable(true, false);
                libFile.setWritable(true);
            }

            try {
                System.load(libFile.getAbsolutePath());
                loaded = true;
            } catch (Error e) {
                Log.e("chatbubbles", e.getMessage());
            }
            // The extraction counts as done even if loading the lib failed
            return true;

        } catch (Exception e) {
            // Returning false sends load() on to its final loadLibrary attempt.
            Log.e("chatbubbles", e.getMessage());
            return false;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    Log.e("chatbubbles", e.getMessage());
                }
            }

            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    Log.e("chatbubbles", e.getMessage());
                }
            }
        }
    }

    /**
     * Returns nativeLibraryDir if it can be read by reflection, otherwise dataDir/lib. Returns
     * null when the chosen path is not an existing directory.
     */
    private static File findLibraryDir(Context context) {
        File path = null;
        if (context != null) {
            try {
                // Try to find using normal application info first
                path = new File((String) ApplicationInfo.class.getField("nativeLibraryDir").get(context.getApplicationInfo()));
            } catch (Throwable e) {
                // If the field cannot be read, fall back to the data dir below
                e.printStackTrace();
            }
        }

        // If the dir could not be found fall back to the lib dir in the data dir
        if (path == null) {
            path = new File(context.getApplicationInfo().dataDir, "lib");
        }

        if (path != null && path.isDirectory()) {
            return path;
        }
        return null;
    }

}
