package com.belvitia.lelstudent.activity.login

/**创建儿童帐号*/
class CreatChildLanActivity: CreatChildActivity() {
}
