/*
 * Parses a JSON string into an instance of a given class through fastjson's global parser
 * configuration, using a pool-aware bean deserializer for classes that have none registered yet.
 * parseObjectM looks up the class's deserializer and creates and registers an
 * MJavaBeanDeserializer if none exists. It then runs that deserializer, resolves pending
 * references and closes the parser. reigster installs the pooled deserializer ahead of time and
 * replaces any existing one.
 */
package com.app.util.json;

import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;

import com.alibaba.fastjson.JSON;

public class MJSON extends JSON {

    /**
     * Parser feature flags, set lazily to the inherited default flags on the first parse; zero
     * means they have not been set yet.
     */
    private static int featureValues;

    /**
     * 解析数据
     *
     * @param input json 数据
     * @param clazz 对应的实体类的class类
     * @return T
     */
    public static <T> T parseObjectM(String input, Class<T> clazz) {
        if (null == input) {
            return null;
        }
        if (featureValues == 0) {
            featureValues = DEFAULT_PARSER_FEATURE;
        }
        DefaultJSONParser parser = new DefaultJSONParser(input, ParserConfig.getGlobalInstance(), featureValues);
        // An existing deserializer for the class is used as is, whether reigster set it or
        // fastjson created it earlier, so pooling applies only when an MJavaBeanDeserializer was
        // registered first.
        ObjectDeserializer serializer = ParserConfig.getGlobalInstance().getDeserializers().get(clazz);
        if (null == serializer) {
            serializer = new MJavaBeanDeserializer(ParserConfig.getGlobalInstance(), clazz, clazz);
            ParserConfig.getGlobalInstance().putDeserializer(clazz, serializer);
        }
        T value = (T) serializer.deserialze(parser, clazz, null);
        // Resolves reference tasks recorded during deserialization before the parser is closed.
        parser.handleResovleTask(value);
        parser.close();
        return value;
    }

    /**
     * 注册bean class
     *
     * @param clazz 对应bean class
     */
    public static void reigster(Class clazz) {
        MJavaBeanDeserializer serializer = new MJavaBeanDeserializer(ParserConfig.getGlobalInstance(), clazz, clazz);
        ParserConfig.getGlobalInstance().putDeserializer(clazz, serializer);
    }
}
