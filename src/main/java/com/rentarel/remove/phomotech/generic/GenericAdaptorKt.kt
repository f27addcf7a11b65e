package com.rentarel.remove.phomotech.generic
