package isTop;

/**
 * Only a fixed setting: whether glmob puts its banner at the top of the screen.
 */
public class isTop_2 {
    /**
     * A constant; nothing here reads a saved setting or the screen.
     */
    public boolean GetisTop(){ return false; } //false puts the banner at the bottom
}
