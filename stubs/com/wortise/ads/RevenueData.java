/* Stand-in for the Wortise SDK's revenue data type (ad service not available here). */
package com.wortise.ads;

public class RevenueData {
}
