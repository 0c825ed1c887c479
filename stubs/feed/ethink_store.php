{
 "details": [
  {
   "apps_name": "Sample App 1",
   "app_links": "market://details?id=com.example.sample1",
   "app_icon": "http://127.0.0.1:8000/icon.png",
   "acc_link": "market://search?q=pub:Example"
  },
  {
   "apps_name": "Sample App 2",
   "app_links": "market://details?id=com.example.sample2",
   "app_icon": "http://127.0.0.1:8000/icon.png",
   "acc_link": "market://search?q=pub:Example"
  },
  {
   "apps_name": "Sample App 3",
   "app_links": "market://details?id=com.example.sample3",
   "app_icon": "http://127.0.0.1:8000/icon.png",
   "acc_link": "market://search?q=pub:Example"
  },
  {
   "apps_name": "This App",
   "app_links": "market://details?id=com.garrebex.okbyestatus",
   "app_icon": "http://127.0.0.1:8000/icon.png",
   "acc_link": "market://search?q=pub:Example"
  },
  {
   "apps_name": "Sample App 4",
   "app_links": "market://details?id=com.example.sample4",
   "app_icon": "http://127.0.0.1:8000/icon.png",
   "acc_link": "market://search?q=pub:Example"
  },
  {
   "apps_name": "Sample App 5",
   "app_links": "market://details?id=com.example.sample5",
   "app_icon": "http://127.0.0.1:8000/icon.png",
   "acc_link": "market://search?q=pub:Example"
  },
  {
   "apps_name": "Sample App 6",
   "app_links": "market://details?id=com.example.sample6",
   "app_icon": "http://127.0.0.1:8000/icon.png",
   "acc_link": "market://search?q=pub:Example"
  },
  {
   "apps_name": "Sample App 7",
   "app_links": "market://details?id=com.example.sample7",
   "app_icon": "http://127.0.0.1:8000/icon.png",
   "acc_link": "market://search?q=pub:Example"
  },
  {
   "apps_name": "Sample App 8",
   "app_links": "market://details?id=com.example.sample8",
   "app_icon": "http://127.0.0.1:8000/icon.png",
   "acc_link": "market://search?q=pub:Example"
  },
  {
   "apps_name": "Sample App 9",
   "app_links": "market://details?id=com.example.sample9",
   "app_icon": "http://127.0.0.1:8000/icon.png",
   "acc_link": "market://search?q=pub:Example"
  },
  {
   "apps_name": "Sample App 10",
   "app_links": "market://details?id=com.example.sample10",
   "app_icon": "http://127.0.0.1:8000/icon.png",
   "acc_link": "market://search?q=pub:Example"
  },
  {
   "apps_name": "Sample App 11",
   "app_links": "market://details?id=com.example.sample11",
   "app_icon": "http://127.0.0.1:8000/icon.png",
   "acc_link": "market://search?q=pub:Example"
  },
  {
   "apps_name": "Sample App 12",
   "app_links": "market://details?id=com.example.sample12",
   "app_icon": "http://127.0.0.1:8000/icon.png",
   "acc_link": "market://search?q=pub:Example"
  },
  {
   "apps_name": "Sample App 13",
   "app_links": "market://details?id=com.example.sample13",
   "app_icon": "http://127.0.0.1:8000/icon.png",
   "acc_link": "market://search?q=pub:Example"
  },
  {
   "apps_name": "Sample App 14",
   "app_links": "market://details?id=com.example.sample14",
   "app_icon": "http://127.0.0.1:8000/icon.png",
   "acc_link": "market://search?q=pub:Example"
  },
  {
   "apps_name": "Sample App 15",
   "app_links": "market://details?id=com.example.sample15",
   "app_icon": "http://127.0.0.1:8000/icon.png",
   "acc_link": "market://search?q=pub:Example"
  },
  {
   "apps_name": "Sample App 16",
   "app_links": "market://details?id=com.example.sample16",
   "app_icon": "http://127.0.0.1:8000/icon.png",
   "acc_link": "market://search?q=pub:Example"
  }
 ]
}
