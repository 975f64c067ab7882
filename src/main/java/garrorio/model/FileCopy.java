package garrorio.model;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Copies files within a profile folder.
 */
public class FileCopy {

    /**
     * Copies a file, replacing the target if it exists.
     *
     * @param fromFileName The file to copy.
     * @param toFileName The file to write.
     * @throws IOException When the source is missing or the copy fails.
     */
    public static void copy(String fromFileName, String toFileName) throws IOException {
        Files.copy(Paths.get(fromFileName), Paths.get(toFileName), StandardCopyOption.REPLACE_EXISTING);
    }
}
