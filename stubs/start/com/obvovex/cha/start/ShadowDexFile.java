// Host stand-in for the device's dex listing: under Robolectric the app's classes are .class files, not a dex,
// so DexFile.entries() (which Sugar ORM reads to find its tables) lists the class files beside the app's classes.
package com.obvovex.cha.start;

import dalvik.system.DexFile;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DexFile.class)
public class ShadowDexFile {
    @Implementation
    protected Enumeration<String> entries() throws Exception {
        String app = "com/obvovex/cha/App.class";
        Path root = new File(ShadowDexFile.class.getClassLoader().getResource(app).toURI()).toPath();
        for (int i = 0; i < 4; i++) root = root.getParent();
        final Path top = root;
        try (Stream<Path> files = Files.walk(top)) {
            return Collections.enumeration(files.map(p -> top.relativize(p).toString()).filter(p -> p.endsWith(".class"))
                    .map(p -> p.substring(0, p.length() - 6).replace(File.separatorChar, '.')).collect(Collectors.toList()));
        }
    }
}
