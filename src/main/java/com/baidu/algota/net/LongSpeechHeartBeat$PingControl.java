/*
 * Callback pair that sends a heartbeat payload and handles the reply.
 */
package com.baidu.algota.net;

public interface LongSpeechHeartBeat$PingControl {
   void ping(byte[] data);

   void pong();
}
