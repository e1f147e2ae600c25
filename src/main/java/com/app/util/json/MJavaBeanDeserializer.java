/*
 * Bean deserializer that takes its target instance from the shared object pool when one is
 * available and otherwise falls back to the standard reflective construction.
 */
package com.app.util.json;

import com.alibaba.fastjson.parser.deserializer.JavaBeanDeserializer;

import com.app.util.pool.ObjectPool;

import java.lang.reflect.Type;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;

public class MJavaBeanDeserializer extends JavaBeanDeserializer {

    public MJavaBeanDeserializer(ParserConfig config, Class<?> clazz, Type type) {
        super(config, clazz, type);
    }

    @Override
    public Object createInstance(DefaultJSONParser parser, Type type) {
        // Returns null, so construction falls through, when the type is not registered or its pool
        // is empty; a reused object keeps any field values the JSON does not overwrite.
        Object obj = ObjectPool.instance().acquire(type);
        if (null != obj) {
            return obj;
        }
        return super.createInstance(parser, type);
    }
}
