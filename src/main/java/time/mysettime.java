package time;

/**
 * Only a fixed time, after which glmob shows its ads.
 */
public class mysettime {
    /**
     * Returned as text in the noted pattern, not as a parsed time.
     */
    public String getsettime(){ return "2014-01-01 00:00:00"; } //yyyy-MM-dd HH:mm:ss
}
