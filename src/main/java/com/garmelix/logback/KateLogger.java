/*
 * Static helpers that log through a Logback logger and turn a tag string into an SLF4J marker of
 * that name for appenders to read. The *Long variants go through logLong, which writes the whole
 * message once at warn level and then repeats it in 2048-character pieces at the requested level.
 */
package com.garmelix.logback;

import ch.qos.logback.classic.Logger;

import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

public class KateLogger {

  /**
   * The cast throws ClassCastException if SLF4J is not bound to Logback.
   */
  public static Logger getLogger (String name) {
    return (Logger) LoggerFactory.getLogger(name);
  }

  public static void debug (Logger log, String tag,String msg) {
    log.debug(MarkerFactory.getMarker(tag), msg);
  }

  public static void error (Logger log, String tag,String msg) {
    log.error(MarkerFactory.getMarker(tag), msg);
  }

  public static void warn (Logger log, String tag,String msg) {
    log.warn(MarkerFactory.getMarker(tag), msg);
  }

  public static void info (Logger log, String tag,String msg) {
    log.info(MarkerFactory.getMarker(tag), msg);
  }

  public static void debugLong (Logger log, String tag,String msg) {
    logLong(log, tag, msg, "debug");
  }
  public static void errorLong (Logger log, String tag,String msg) {
    logLong(log, tag, msg, "error");
  }
  public static void warnLong (Logger log, String tag,String msg) {
    logLong(log, tag, msg, "warn");
  }
  public static void infoLong (Logger log, String tag,String msg) {
    logLong(log, tag, msg, "info");
  }
  /**
   * type must be exactly debug, error, warn or info; any other value leaves only the first warn
   * line. A null msg fails at msg.length() after the warn call.
   */
  public static void logLong (Logger log, String tag,String msg, String type) {
    // log the whole message once as a warning
    final Marker marker = MarkerFactory.getMarker(tag);
    log.warn(marker, msg);
    // divide the message into chunks of 2048 characters
    final int segmentSize = 2*1024;
    final int length = msg.length();
    // A 5000-character message gives pieces 0-2048, 2048-4096 and 4096-5000, and an empty one
    // gives none.
    for (int i = 0; i < length; i += segmentSize) {
      switch (type)   {
        case "debug":
          log.debug(marker, msg.substring(i, Math.min(length, i + segmentSize)));
          break;
        case "error":
          log.error(marker, msg.substring(i, Math.min(length, i + segmentSize)));
          break;
        case "warn":
          log.warn(marker, msg.substring(i, Math.min(length, i + segmentSize)));
          break;
        case "info":
          log.info(marker, msg.substring(i, Math.min(length, i + segmentSize)));
          break;
      }
    }
  }
}
