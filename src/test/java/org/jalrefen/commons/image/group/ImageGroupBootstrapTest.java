package org.jalrefen.commons.image.group;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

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
        copyResource("day1.jpg");
        copyResource("day2.zip");
        Files.write(src.resolve("notes.txt"), "not an image".getBytes());

        run(GroupCondition.TIME_DAY);

        assertEquals(1, dest.resolve("2021-03-05_0").toFile().list().length);
        assertEquals(1, dest.resolve("2022-07-09_0").toFile().list().length);
        assertTrue(Files.exists(src.resolve("notes.txt")));
        assertEquals(2, dest.toFile().list().length);
    }

    @Test
    void groupsImagesByGpsPosition() throws Exception {
        copyResource("gps.jpg");

        run(GroupCondition.ADDRESS);

        File[] grouped = dest.resolve("31.23,121.47_0").toFile().listFiles();
        assertEquals(1, grouped.length);
        assertTrue(grouped[0].getName().endsWith(".jpg"));
        assertTrue(!Files.exists(src.resolve("gps.jpg")));
    }

    private void run(GroupCondition groupCondition) throws InterruptedException {
        ImageGroupBootstrap bootstrap = new ImageGroupBootstrap();
        bootstrap.setSrcImagesPath(src.toString());
        bootstrap.setDestImagesPath(dest.toString());
        bootstrap.setProcessThreadQuantities(2);
        bootstrap.setGroupCondition(groupCondition);
        bootstrap.process();
        assertTrue(bootstrap.getFinishLatch().await(60, TimeUnit.SECONDS));
    }

    private void copyResource(String name) throws IOException {
        try (InputStream in = getClass().getResourceAsStream("/image/" + name)) {
            Files.copy(in, src.resolve(name));
        }
    }
}
