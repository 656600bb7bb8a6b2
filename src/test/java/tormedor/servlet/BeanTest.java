/*
 * Checks that the Bean writes a chart image file and an image map whose areas lie over the linked
 * bars. An anonymous subclass sets the chart field to a bar chart in an instance initializer,
 * before any property is set.
 */
package tormedor.servlet;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BeanTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void generatesAFileWithALinkAreaOverEachLinkedBar() throws Exception {
        Bean bean = new Bean() {
            {
                chart = new com.ve.kavachart.servlet.barApp();
            }
        };
        bean.setProperty("imageDirectory", folder.getRoot().getPath());
        bean.setProperty("imageType", "j_image/png");
        bean.setProperty("dataset0yValues", "3,5,2");
        // The middle link is empty, so only the first and third bars get areas, giving "ac".
        bean.setProperty("dataset0Links", "a.html,,c.html");
        bean.generate();
        File file = new File(folder.getRoot(), bean.getFileName());
        java.awt.image.BufferedImage img = ImageIO.read(file);
        // Captures the four rectangle coordinates and the first letter of each href.
        Matcher m = Pattern.compile("coords=\"(\\d+),(\\d+),(\\d+),(\\d+)\" href=\"(\\w)").matcher(bean.getLinkMap());
        String hrefs = "";
        while (m.find()) {
            hrefs += m.group(5);
            int x = (Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(3))) / 2;
            int y = (Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4))) / 2;
            // The centre of each link rectangle must be a blue bar pixel, which ties each area to
            // its bar.
            assertEquals(Color.blue.getRGB(), img.getRGB(x, y));
        }
        assertEquals("ac", hrefs);
    }
}
