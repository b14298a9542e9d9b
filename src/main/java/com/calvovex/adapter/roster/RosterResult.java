package com.calvovex.adapter.roster;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Entries the native side found, as a list and keyed by id.
 */
public class RosterResult {
    public List<IRosterBase> lResult = new ArrayList<IRosterBase>();
    public Map<String, IRosterBase> mResult = new LinkedHashMap<String, IRosterBase>();

    public void Add(IRosterBase item) {
        lResult.add(item);
        // A repeated id replaces the map's entry in place but is added to the list a second time.
        mResult.put(item.GetId(), item);
    }
}
