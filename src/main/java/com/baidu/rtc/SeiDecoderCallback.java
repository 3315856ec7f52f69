/*
 * Decoder callback that forwards SEI payloads from incoming video to the owner's listener.
 * onSEIRecv drops buffers whose capacity is under 17 bytes when the owner's parameters set
 * filterShortSei; otherwise it hands the codec type and buffer to SeiParser.parse and passes any
 * non-null byte array to onRecvSEI with the original timestamp. onDecoderOpened and
 * onFirstFrameDecoded do nothing beyond offering the call to the static $ic hook.
 */
package com.baidu.rtc;

import com.baidu.rtc.model.SeiParser;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.webrtc.VideoDecoder;

import java.nio.ByteBuffer;

public class SeiDecoderCallback implements VideoDecoder.VideoDecoderCallback {
  public static Interceptable $ic;
  public transient FieldHolder $fh;
  public PeerConnectionClient owner;

  public SeiDecoderCallback(PeerConnectionClient owner) {
    Interceptable interceptable = $ic;
    if (interceptable != null) {
      InitContext context = TitanRuntime.newInitContext();
      (context.initArgs = new Object[1])[0] = owner;
      interceptable.invokeUnInit(65536, context);
      int flag = context.flag;
      if ((flag & 1) != 0) {
        int i = flag & 2;
        context.thisArg = this;
        interceptable.invokeInitBody(65536, context);
        return;
      }
    }
    this.owner = owner;
  }

  @Override
  public void onSEIRecv(ByteBuffer buffer, String codecType, long timestamp) {
    Interceptable interceptable = $ic;
    if (interceptable != null
        && interceptable.invokeCommon(1048578, this, new Object[]{buffer, codecType, timestamp}) != null) {
      return;
    }
      // capacity, not remaining, is compared, so the test is on the buffer's full size whatever
      // its position; for example a 16-byte buffer is dropped and a 17-byte one is parsed.
      if (PeerConnectionClient.getParameters(this.owner).filterShortSei && buffer.capacity() < 17) {
        // 过短的SEI数据直接忽略
      } else {
      byte[] data = SeiParser.parse(codecType, buffer);
      // A null result from the parser means nothing is delivered to the listener for this buffer.
      if (data != null) {
        PeerConnectionClient.getListener(this.owner).onRecvSEI(data, timestamp);
      }

    }
  }

  @Override
  public void onDecoderOpened(int width, int height) {
    Interceptable interceptable = $ic;
    if (interceptable != null) {
      interceptable.invokeII(1048576, this, width, height);
    }
  }

  @Override
  public void onFirstFrameDecoded(int streamId, long timestamp) {
    Interceptable interceptable = $ic;
    if (interceptable != null) {
      interceptable.invokeCommon(1048577, this, new Object[]{streamId, timestamp});
    }
  }
}
