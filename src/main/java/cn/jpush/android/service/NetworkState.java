package cn.jpush.android.service;

final class NetworkState {

    static boolean connected;
}
