import static org.junit.Assert.*;

import org.junit.Test;

/** The other version's start class, Midlet, started by its class name. */
public class MidletTest
{
  @Test
  public void midletPlaysTheSameGame() throws Exception
  {
    Phone.start("Midlet");
    String end = Phone.fire();
    assertTrue(end, Phone.pinsDown() > 0);
    assertEquals("Pins down: " + Phone.pinsDown(), end);
  }
}
