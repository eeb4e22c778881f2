package com.solmelia.androidApp.sdks
