/*
 * Runs ImageGroupBootstrap end to end on temporary source and destination folders. Inputs come
 * from test resources, zips and a generated JPEG without EXIF. Each test sets the bootstrap's
 * paths, thread count and grouping condition and calls process. It then waits on the finish latch
 * before checking the destination folders and what remains in the source.
 */
package org.jalrefen.commons.image.group;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.jalrefen.commons.image.group.enums.GroupCondition;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageGroupBootstrapTest {

    @TempDir
    Path src;

    @TempDir
    Path dest;

    @Test
    void groupsImagesAndZippedImagesByDay() throws Exception {
        // day1.jpg and its copy below are expected to share the 2021-03-05_0 folder.
        copyResource("day1.jpg");
        // Taken in the same second as day1.jpg.
        Files.copy(src.resolve("day1.jpg"), src.resolve("day1-copy.jpg"));
        // After unpacking, the archive is expected to yield one image grouped under 2022-07-09_0.
        copyResource("day2.zip");
        // Lacking EXIF, this image is grouped by the modification time set here, landing in
        // 2020-01-02_0.
        writeImageWithoutExif(LocalDate.of(2020, 1, 2));
        // A non-image file that must stay in the source and stay out of any group.
        Files.write(src.resolve("notes.txt"), "not an image".getBytes());

        run(GroupCondition.TIME_DAY);

        // Both same-second images land in one folder as two separate files.
        assertEquals(2, dest.resolve("2021-03-05_0").toFile().list().length);
        assertEquals(1, dest.resolve("2022-07-09_0").toFile().list().length);
        assertEquals(1, dest.resolve("2020-01-02_0").toFile().list().length);
        assertTrue(Files.exists(src.resolve("notes.txt")));
        // Three day folders and nothing else: neither the text file nor the zip itself appears in
        // the destination.
        assertEquals(3, dest.toFile().list().length);
    }

    @Test
    void groupsImagesByGpsPosition() throws Exception {
        copyResource("gps.jpg");
        writeImageWithoutExif(LocalDate.of(2020, 1, 2));

        run(GroupCondition.ADDRESS);

        // The GPS-tagged image goes to a folder named by its position values plus _0.
        File[] grouped = dest.resolve("31.23,121.47_0").toFile().listFiles();
        assertEquals(1, grouped.length);
        assertTrue(grouped[0].getName().endsWith(".jpg"));
        // The source file is gone after grouping, so the image was moved rather than copied.
        assertTrue(!Files.exists(src.resolve("gps.jpg")));
        // An image without position data goes to unknown_0 instead of being dropped.
        assertEquals(1, dest.resolve("unknown_0").toFile().list().length);
    }

    @Test
    void unpacksZipInsideZipOnce() throws Exception {
        copyResource("day2.zip");
        // Wraps day2.zip inside outer.zip, then deletes the original, so the only image sits two
        // archive levels deep.
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(src.resolve("outer.zip")))) {
            out.putNextEntry(new ZipEntry("day2.zip"));
            Files.copy(src.resolve("day2.zip"), out);
        }
        Files.delete(src.resolve("day2.zip"));

        run(GroupCondition.TIME_DAY);

        // One file, not two, shows the nested archive was unpacked and its image grouped exactly
        // once.
        assertEquals(1, dest.resolve("2022-07-09_0").toFile().list().length);
    }

    @Test
    void fileFilterPassesFoldersImagesAndArchivesOnly() {
        ImageGroupFileFilter filter = new ImageGroupFileFilter();
        // A directory passes the filter.
        assertTrue(filter.accept(src.toFile()));
        // These File objects do not exist, so the filter must judge by name. Extension matching
        // ignores case, as a.JPG shows.
        assertTrue(filter.accept(new File("a.JPG")));
        assertTrue(filter.accept(new File("a.zip")));
        assertFalse(filter.accept(new File("notes.txt")));
    }

    private void run(GroupCondition groupCondition) throws InterruptedException {
        ImageGroupBootstrap bootstrap = new ImageGroupBootstrap();
        bootstrap.setSrcImagesPath(src.toString());
        bootstrap.setDestImagesPath(dest.toString());
        // Two worker threads. process returns before the work is done, hence the latch wait.
        bootstrap.setProcessThreadQuantities(2);
        bootstrap.setGroupCondition(groupCondition);
        bootstrap.process();
        // await returns false on timeout, which fails the test instead of hanging it.
        assertTrue(bootstrap.getFinishLatch().await(60, TimeUnit.SECONDS));
    }

    private void writeImageWithoutExif(LocalDate modified) throws IOException {
        File image = src.resolve("no-exif.jpg").toFile();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", image);
        // Noon local time on the given day keeps the date unchanged in the system zone.
        image.setLastModified(modified.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    private void copyResource(String name) throws IOException {
        // Resources are read from /image on the test classpath.
        try (InputStream in = getClass().getResourceAsStream("/image/" + name)) {
            Files.copy(in, src.resolve(name));
        }
    }
}
