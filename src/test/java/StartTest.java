/*
 * Checks that the shared start reached the main menu and left game as the display's current
 * screen.
 */
import org.junit.Test;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartTest extends GameTestBase {

    @Test
    public void startShowsTheGameAndReachesTheMainMenu() {
        assertTrue(reachedMainMenu);
        assertSame(game, Start.display.getCurrent());
    }
}
