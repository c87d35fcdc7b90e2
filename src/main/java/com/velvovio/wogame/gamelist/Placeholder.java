/*
 * Empty package-private class with no fields, constructors or methods.
 */
package com.velvovio.wogame.gamelist;

final class Placeholder {}
