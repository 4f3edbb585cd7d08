package cn.jpush.android.data;

/**
 * A message received from the push server.
 */
public class PushMessage extends ActionPayload {

    public boolean shouldProcess;
    public boolean fromBroadcast;
}
