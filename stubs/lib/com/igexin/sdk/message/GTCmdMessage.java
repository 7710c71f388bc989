// Stand-in for the GeTui push SDK (com.igexin.sdk.message): the result of a command.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
