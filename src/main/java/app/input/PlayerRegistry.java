/*
 * Gives each device id a list of player ports on its first request and stores it in
 * deviceAssignments, so later calls for that device return the same list object.
 */
package app.input;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Which player ports (0-3) each input device drives. */
public final class PlayerRegistry {
    public final HashMap<Integer, List<Integer>> deviceAssignments = new HashMap<>();

    /** The device's ports; a new device gets the lowest free port, or none when all are taken. */
    public List<Integer> playersFor(int deviceId) {
        List<Integer> ports = deviceAssignments.get(deviceId);
        if (ports != null) return ports;
        // Tries ports 0 to 3 in order against every stored list, so with devices on ports 0 and 2
        // a new device gets port 1.
        for (int port = 0; port < 4; port++) {
            boolean taken = false;
            for (List<Integer> used : deviceAssignments.values()) taken |= used.contains(port);
            if (!taken) {
                // Built as an ArrayList so the stored list is mutable, unlike the singletonList it
                // is copied from.
                ports = new ArrayList<>(Collections.singletonList(port));
                deviceAssignments.put(deviceId, ports);
                return ports;
            }
        }
        // The empty result is not stored, so a device that got no port is tried again on its next
        // call.
        return Collections.emptyList();
    }
}
