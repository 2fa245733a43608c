package com.dravivan.boxcloud.ui.login_register.register.widget;


public final class RegisterTest {
}
