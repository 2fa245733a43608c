package com.sq.cloudui.pub;

import java.io.Serializable;

/**
 * The arguments a page is opened with (the fragment argument "launch_args").
 */
public class TransferArguments implements Serializable {
}
