/*
 * Item model holding one mutable ChatChunk in its public config field, with no behaviour of its
 * own.
 */
package app.config3;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import app.item.ItemModel;

import app.chunk.ChatChunk;

public final class ConfigHolder implements ItemModel {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ChatChunk config;
}
