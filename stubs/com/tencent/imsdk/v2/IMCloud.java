/*
 * Stand-in for Tencent's IM cloud and the native IMSDK core (neither runs here): one in-process IM service per JVM.
 * Accounts, profiles, friends and C2C conversations live in memory; a message sent from one account lands in the
 * receiver's conversation and raises its unread count. Listeners are told of new messages for the logged-in user,
 * forced offline, expired signatures and conversation changes, on the main thread.
 * Tests drive it directly: sendText(from, to, text) makes a message arrive, kickOut(userId) plays a login of that
 * account on another device, expireUserSig(userId) an expired signature, reset() empties it (data, session and the
 * views' listeners; the SDK listener that TUIKit.init sets stays).
 */
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class IMCloud {
    public static final String NICK = "Tag_Profile_IM_Nick", IMAGE = "Tag_Profile_IM_Image", ALLOW = "Tag_Profile_IM_AllowType";
    public static final int ERR_NOT_LOGGED_IN = 6014, ERR_INVALID_PARAMETERS = 6017, ERR_ADD_FRIEND_PENDING = 30539,
            ERR_ADD_FRIEND_REFUSED = 30516;

    public interface Listener {
        default void onNewMessage(V2TIMMessage msg) {}
        default void onForceOffline() {}
        default void onUserSigExpired() {}
        default void onConnected() {}
        default void onConversationChanged() {}
    }

    /** One C2C conversation as its owner sees it. */
    public static final class Conversation {
        public final String peer;
        public final List<V2TIMMessage> messages = new ArrayList<>();
        public int unread;

        Conversation(String peer) { this.peer = peer; }
    }

    private static final IMCloud INSTANCE = new IMCloud();
    private final Map<String, Map<String, Object>> profiles = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private volatile Listener sdkListener;
    private String loginUser;
    private long seq;

    public static IMCloud get() { return INSTANCE; }

    public synchronized void reset() {
        profiles.clear();
        friends.clear();
        conversations.clear();
        listeners.clear();
        loginUser = null;
    }

    /** The SDK's own listener (one; told first). */
    public void setSdkListener(Listener l) { sdkListener = l; }

    public void addListener(Listener l) { listeners.add(l); }

    public void removeListener(Listener l) { listeners.remove(l); }

    /** Returns null on success, else the reason. Logging in replaces the session of any other account. */
    public String login(String userId, String userSig) {
        if (userId == null || userId.isEmpty() || userSig == null || userSig.isEmpty()) return "userID or userSig is empty";
        synchronized (this) { loginUser = userId; }
        emit(Listener::onConnected);
        return null;
    }

    public synchronized void logout() { loginUser = null; }

    public synchronized String loginUser() { return loginUser; }

    /** The account logs in on another device: its session here ends with a forced-offline event. */
    public void kickOut(String userId) { endSession(userId, Listener::onForceOffline); }

    public void expireUserSig(String userId) { endSession(userId, Listener::onUserSigExpired); }

    private void endSession(String userId, Consumer<Listener> event) {
        synchronized (this) {
            if (loginUser == null || !loginUser.equals(userId)) return;
            loginUser = null;
        }
        emit(event);
    }

    public V2TIMMessage sendText(String from, String to, String text) {
        return send(from, to, V2TIMManager.getMessageManager().createTextMessage(text));
    }

    /** Stores the message in the sender's and the receiver's conversation; the receiver's unread count grows. */
    public V2TIMMessage send(String from, String to, V2TIMMessage msg) {
        boolean arrived;
        synchronized (this) {
            Map<String, Object> p = profile(from);
            msg.sender = from;
            msg.receiver = to;
            msg.nickName = String.valueOf(p.getOrDefault(NICK, ""));
            msg.faceUrl = String.valueOf(p.getOrDefault(IMAGE, ""));
            msg.timestamp = System.currentTimeMillis() / 1000;
            msg.seq = ++seq;
            conversation(from, to).messages.add(msg);
            Conversation in = conversation(to, from);
            in.messages.add(msg);
            in.unread++;
            arrived = to.equals(loginUser) && !from.equals(to);
        }
        if (arrived) emit(l -> l.onNewMessage(msg));
        emit(Listener::onConversationChanged);
        return msg;
    }

    /** The owner's conversations, latest message first. */
    public synchronized List<Conversation> conversations(String owner) {
        List<Conversation> list = new ArrayList<>(convs(owner).values());
        list.sort((a, b) -> Long.compare(last(b), last(a)));
        return list;
    }

    private static long last(Conversation c) { return c.messages.isEmpty() ? 0 : c.messages.get(c.messages.size() - 1).seq; }

    public synchronized List<V2TIMMessage> messages(String owner, String peer) {
        Conversation c = convs(owner).get(peer);
        return c == null ? new ArrayList<>() : new ArrayList<>(c.messages);
    }

    public synchronized int unread(String owner, String peer) {
        Conversation c = owner == null ? null : convs(owner).get(peer);
        return c == null ? 0 : c.unread;
    }

    public void markRead(String owner, String peer) {
        synchronized (this) {
            Conversation c = convs(owner).get(peer);
            if (c == null || c.unread == 0) return;
            c.unread = 0;
        }
        emit(Listener::onConversationChanged);
    }

    public void deleteMessage(String owner, String peer, V2TIMMessage msg) {
        synchronized (this) { conversation(owner, peer).messages.remove(msg); }
        emit(Listener::onConversationChanged);
    }

    /** The user's profile fields (Tag_Profile_IM_*); an account exists from its first mention. */
    public synchronized Map<String, Object> profile(String userId) {
        return profiles.computeIfAbsent(userId, k -> new HashMap<>());
    }

    public synchronized void setProfile(String userId, Map<String, Object> fields) { profile(userId).putAll(fields); }

    /** 0 when the two are friends afterwards; the target's AllowType can refuse or ask for a confirmation. */
    public synchronized int addFriend(String from, String to) {
        Set<String> mine = friends.computeIfAbsent(from, k -> new HashSet<>());
        if (mine.contains(to)) return 0;
        Object allow = profile(to).get(ALLOW);
        if ("AllowType_Type_DenyAny".equals(allow)) return ERR_ADD_FRIEND_REFUSED;
        if ("AllowType_Type_NeedConfirm".equals(allow)) return ERR_ADD_FRIEND_PENDING;
        mine.add(to);
        friends.computeIfAbsent(to, k -> new HashSet<>()).add(from);
        return 0;
    }

    private Map<String, Conversation> convs(String owner) { return conversations.computeIfAbsent(owner, k -> new LinkedHashMap<>()); }

    private Conversation conversation(String owner, String peer) { return convs(owner).computeIfAbsent(peer, Conversation::new); }

    private void emit(Consumer<Listener> event) {
        Runnable r = () -> {
            if (sdkListener != null) event.accept(sdkListener);
            for (Listener l : listeners) event.accept(l);
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
