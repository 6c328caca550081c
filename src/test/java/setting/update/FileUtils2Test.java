/*
 * Checks that FileUtils2.createArchive throws ThtfException when its target folder does not exist,
 * and that the data file it was given is still in place afterwards.
 */
package setting.update;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalroria.core.exception.ThtfException;
import java.io.File;
import java.util.Collections;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The report package: the data files go only once their archive is written. */
@RunWith(RobolectricTestRunner.class)
public class FileUtils2Test {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void filesStayWhenTheArchiveCannotBeWritten() throws Exception {
        File data = tmp.newFile("A101.dat");
        try {
            // The first argument names a folder that was never created under the temporary root,
            // so no archive can be written; the data file's path is given both in the list and as
            // a separate argument.
            FileUtils2.createArchive(new File(tmp.getRoot(), "missing").getPath(), "908_A101", "0", "110101", "0",
                    Collections.singletonList(data.getPath()), data.getPath(), "z", "t");
            fail("no archive was written");
        } catch (ThtfException expected) {
            assertTrue(data.exists());
        }
    }
}
