/*
 * Mutable holder; params starts as an empty HashMap, so callers put into it directly.
 */
package app.core.event;

import java.util.HashMap;
import java.util.Map;

/**
 * One reported event: its name and string parameters (an item of the upload's "data" array).
 */
public class TrackEvent {
    public String name;
    public Map<String, String> params = new HashMap<>();
}
