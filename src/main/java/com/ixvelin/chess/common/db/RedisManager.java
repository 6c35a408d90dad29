package com.ixvelin.chess.common.db;

import com.ixvelin.chess.exception.PersistException;

import java.util.List;
import java.util.Properties;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.exceptions.JedisException;

/**
 * Redis access through a pool at the host and port that db.properties names.
 */
public class RedisManager {

    /**
     * Calling MySQLManager.settings() initializes MySQLManager as well, so a bad db.properties
     * fails both classes.
     */
    private static final RedisManager instance = new RedisManager(MySQLManager.settings());

    private final JedisPool pool;

    private RedisManager(Properties settings) {
        // A missing or non-numeric redis.port throws NumberFormatException while the class loads.
        this.pool = new JedisPool(settings.getProperty("redis.host"),
                Integer.parseInt(settings.getProperty("redis.port")));
    }

    public static RedisManager getInstance() {
        return instance;
    }

    /**
     * The caller must close the Jedis it gets, which gives it back to the pool.
     */
    public Jedis getRedis() {
        return pool.getResource();
    }

    /**
     * Unlike hMGetWithException, Jedis errors here propagate unchecked.
     */
    public void lPush(String key, String value) {
        try (Jedis jedis = pool.getResource()) {
            jedis.lpush(key, value);
        }
    }

    public void hSet(String key, String field, String value) {
        try (Jedis jedis = pool.getResource()) {
            jedis.hset(key, field, value);
        }
    }

    /**
     * The values of the fields in their order, null for a missing one.
     */
    public List<String> hMGetWithException(String key, String[] fields) throws PersistException {
        // Borrowing from the pool happens inside the try, so pool failures also become
        // PersistException.
        try (Jedis jedis = pool.getResource()) {
            return jedis.hmget(key, fields);
        } catch (JedisException e) {
            throw new PersistException("redis error " + e.getMessage());
        }
    }
}
