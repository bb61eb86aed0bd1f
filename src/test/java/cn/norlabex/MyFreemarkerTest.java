/*
 * Tests for MyFreemarker's command-line entry point and its creatWord method. Each test writes a
 * template and a JSON data file into a temporary folder. It then either calls main with System.out
 * captured, or calls creatWord directly, and checks the printed status word or the returned flag
 * against the rendered output file.
 */
package cn.norlabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MyFreemarkerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the text as UTF-8 under the temporary root, so the Chinese characters in the template
     * and data keep their bytes.
     */
    private File write(String name, String text) throws IOException {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private String runMain(String... args) {
        // The original stream is restored in the finally block, so an exception from main cannot
        // leave later tests printing into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            MyFreemarker.main(args);
        } finally {
            System.setOut(out);
        }
        // Trimming drops the line ending that main prints, so results compare against bare words
        // such as "success".
        return printed.toString().trim();
    }

    @Test
    public void mainRendersTemplateWithJsonKeys() throws IOException {
        // Uses the nested key address.city and a list directive, so the expected text checks both
        // JSON objects and arrays.
        write("letter.ftl", "致 ${name}，${address.city}\n<#list items as item>- ${item}\n</#list>");
        File data = write("data.json", "{\"name\":\"张三\",\"address\":{\"city\":\"Beijing\"},\"items\":[\"pen\",\"book\"]}");
        File doc = new File(folder.getRoot(), "letter.txt");

        // Arguments are, in order: template directory, template name, output path and data file
        // path.
        String printed = runMain(folder.getRoot().getPath(), "letter.ftl", doc.getPath(), data.getPath());

        assertEquals("success", printed);
        assertEquals("致 张三，Beijing\n- pen\n- book\n",
                new String(Files.readAllBytes(doc.toPath()), StandardCharsets.UTF_8));
        assertEquals("args error", runMain(folder.getRoot().getPath(), "letter.ftl"));
        assertEquals("failed", runMain(folder.getRoot().getPath(), "letter.ftl", doc.getPath(),
                new File(folder.getRoot(), "missing.json").getPath()));
    }

    @Test
    public void creatWordReturnsFalseWithoutDataFile() throws IOException {
        write("letter.ftl", "text");
        File doc = new File(folder.getRoot(), "out.txt");

        assertFalse(MyFreemarker.creatWord(folder.getRoot().getPath(), "letter.ftl", doc.getPath(),
                new File(folder.getRoot(), "missing.json").getPath()));
        // A missing data file must also leave no output file behind.
        assertFalse(doc.exists());
    }

    @Test
    public void creatWordReturnsFalseForMissingTemplate() throws IOException {
        File data = write("data.json", "{\"name\":\"x\"}");

        assertFalse(MyFreemarker.creatWord(folder.getRoot().getPath(), "missing.ftl",
                new File(folder.getRoot(), "out.txt").getPath(), data.getPath()));
    }
}
