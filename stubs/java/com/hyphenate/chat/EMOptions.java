// Stand-in for Hyphenate's EMOptions (init options; none is read in process).
package com.hyphenate.chat;

public class EMOptions {
}
