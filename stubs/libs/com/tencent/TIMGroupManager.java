// Stand-in for the Tencent IM SDK's TIMGroupManager: the groups of groups.json (beside this class) and who belongs to each.
package com.tencent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();
    private final Map<TIMGroupBaseInfo, Set<String>> groups = new LinkedHashMap<TIMGroupBaseInfo, Set<String>>();

    /**
     * The group list and members are read once, when the class loads, and never refreshed, whereas
     * the Tencent SDK asks its IM server for the user's groups; if the file cannot be read, the
     * first use of this class fails.
     */
    private TIMGroupManager() {
        try {
            InputStream in = TIMGroupManager.class.getResourceAsStream("groups.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONArray list = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject g = list.getJSONObject(i);
                Set<String> members = new HashSet<String>();
                JSONArray m = g.getJSONArray("members");
                for (int j = 0; j < m.length(); j++) {
                    members.add(m.getString(j));
                }
                groups.put(new TIMGroupBaseInfo(g.getString("id"), g.getString("name"), g.getString("faceUrl")), members);
            }
        } catch (Exception e) {
            throw new IllegalStateException("com/tencent/groups.json unreadable", e);
        }
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** The logged-in user's groups; onError when nobody is logged in. */
    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        List<TIMGroupBaseInfo> mine = new ArrayList<TIMGroupBaseInfo>();
        for (Map.Entry<TIMGroupBaseInfo, Set<String>> g : groups.entrySet()) {
            if (g.getValue().contains(me)) {
                mine.add(g.getKey());
            }
        }
        TIMManager.answer(callBack, mine, 6014, me == null ? "未登录" : null);
    }

    boolean isMember(String groupId, String identifier) {
        for (Map.Entry<TIMGroupBaseInfo, Set<String>> g : groups.entrySet()) {
            if (g.getKey().getGroupId().equals(groupId)) {
                return g.getValue().contains(identifier);
            }
        }
        return false;
    }
}
