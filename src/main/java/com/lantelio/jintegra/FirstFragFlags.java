package com.lantelio.jintegra;

/** Key under which the RPC common header constants are asked for. */
final class FirstFragFlags
{
}
